package com.lorvetor.tappsdk.core.gif

/**
 * Namespace for GIF parsing; [Metadata] holds frame rate, frame count and total duration in
 * milliseconds.
 */
public object Gif {
    /** Metadata outputted from parsing a gif using [Gif.metadata]. */
    public data class Metadata(
        public val fps: Long,
        public val count: Int,
        public val duration: Int,
    )
}
