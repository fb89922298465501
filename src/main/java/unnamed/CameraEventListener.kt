package unnamed

import com.otaliastudios.cameraview.CameraListener

/** 相机回调：拍照结果由子类在 onPictureTaken 里处理 */
abstract class CameraEventListener : CameraListener()
