package com.lorvetor.tappsdk.progression.providers.session
