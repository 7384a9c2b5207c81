package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces
