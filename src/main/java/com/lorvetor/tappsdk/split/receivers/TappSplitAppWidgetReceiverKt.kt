package com.lorvetor.tappsdk.split.receivers
