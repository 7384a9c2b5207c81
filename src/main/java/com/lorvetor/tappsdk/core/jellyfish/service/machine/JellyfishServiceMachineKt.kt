package com.lorvetor.tappsdk.core.jellyfish.service.machine
