package com.lorvetor.tappsdk.progression.receivers
