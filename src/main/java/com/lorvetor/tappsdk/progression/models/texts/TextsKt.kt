package com.lorvetor.tappsdk.progression.models.texts
