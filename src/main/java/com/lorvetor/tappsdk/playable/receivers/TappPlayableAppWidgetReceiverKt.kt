package com.lorvetor.tappsdk.playable.receivers
