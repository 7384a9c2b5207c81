package com.lorvetor.tappsdk.core.jellyfish.any
