/*
 * Full-screen player built in code: newIntent stores the address under "url", and onCreate parses
 * it into a VideoView and starts playback at once, with no media controls attached.
 */
package com.valrelix.sy.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.VideoView

/** Plays the video at the "url" extra. */
class VideoPlayerActivity : Activity() {

    companion object {
        fun newIntent(ctx: Context, url: String): Intent = Intent(ctx, VideoPlayerActivity::class.java).putExtra("url", url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(video)
        video.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        video.start()
    }
}
