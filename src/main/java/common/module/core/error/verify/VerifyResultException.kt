package common.module.core.error.verify

/**
 *  人脸核验结果的错误：errorCode 为核验服务的错误码
 */
class VerifyResultException(val errorCode: Int, message: String?) : Exception(message)
