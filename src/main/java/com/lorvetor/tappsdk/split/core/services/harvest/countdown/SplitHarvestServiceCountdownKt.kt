package com.lorvetor.tappsdk.split.core.services.harvest.countdown
