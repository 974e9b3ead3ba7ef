// Stand-in for ffmpeg-kit's ReturnCode (not served by the registry): the exit code of an ffmpeg/ffprobe run.
package com.arthenica.ffmpegkit

class ReturnCode(val value: Int) {

    companion object {
        const val SUCCESS = 0
        const val CANCEL = 255

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == SUCCESS

        @JvmStatic
        fun isCancel(returnCode: ReturnCode?): Boolean = returnCode?.value == CANCEL
    }
}
