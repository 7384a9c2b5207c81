package com.lorvetor.tappsdk.split.providers.alignment.config
