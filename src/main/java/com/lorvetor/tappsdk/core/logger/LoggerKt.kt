package com.lorvetor.tappsdk.core.logger
