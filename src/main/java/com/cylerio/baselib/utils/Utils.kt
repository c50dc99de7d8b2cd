/*
 * Answers whether the device has a back camera, a front camera or either, using the legacy
 * android.hardware.Camera API. All three public checks go through one private scan that compares
 * each camera's reported facing with the requested one.
 */
package com.cylerio.baselib.utils

import android.hardware.Camera

class Utils {
    companion object {
        /**
         * 检测某个摄像头，看看车否存在
         *
         * @param facing {Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT}
         */
        private fun checkCameraFacing(facing: Int): Boolean {
            val cameraCount = Camera.getNumberOfCameras() //得到摄像头的个数

            // One CameraInfo object is reused, and each call overwrites it, so only the facing of
            // the current index is compared.
            val info = Camera.CameraInfo()
            for (i in 0 until cameraCount) {
                Camera.getCameraInfo(i, info) //得到每一个摄像头的信息
                if (facing == info.facing) {
                    return true
                }
            }
            // Also reached when the device reports zero cameras, because the loop body never runs.
            return false
        }

        /**
         * 检测当前手机是否支持摄像头功能
         *
         * @return 判断结果
         */
        fun hasCamera(): Boolean {
            return hasBackFacingCamera() || hasFrontFacingCamera()
        }

        /**
         * 检测少当前手机是否支持后置摄像头
         *
         * @return 判断结果
         */
        fun hasBackFacingCamera(): Boolean {
            return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
        }

        /**
         * 检测当前手机是否支持前置摄像头
         *
         * @return 判断结果
         */
        fun hasFrontFacingCamera(): Boolean {
            return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
        }
    }
}
