package cn.fendarix;

/**
 * 主要返回状态码
 */
public interface Errcode {
    //操作成功
    int OK =  0;
    //登录失败
    int LOGIN_FAILED = 40001;
    //输入错误
    int INPUT_ERROR = 40002;
    //签名验证失败
    int SIGNATURE_VERIFICATION_FAILED = 40003;
    //注册失败
    int REGEISTER_FAILED = 40004;
    //密钥错误
    int ERROR_PWDKEY = 40005;
    //会话ID为空
    int NULL_SESSIONID = 40006;
    //用户ID为空
    int NULL_USERID = 40007;
    //分页当前页码为空
    int NULL_PAGECURRENT = 40008;
    //课程Id为空
    int NULL_COURSEID = 40009;
    //uid非法
    int ILLEGAL_UID = 40010;
    //uid已经过期
    int OVERTIME_UID = 40051;
}
