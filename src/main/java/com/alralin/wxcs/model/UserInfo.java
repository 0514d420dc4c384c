package com.alralin.wxcs.model;

/**
 * 登录用户 (the login screens that fill it are not part of this app).
 */
public class UserInfo {
}
