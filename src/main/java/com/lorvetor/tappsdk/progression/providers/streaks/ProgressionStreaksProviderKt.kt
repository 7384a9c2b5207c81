package com.lorvetor.tappsdk.progression.providers.streaks
