package com.quaronia.finevideo;

/**
 * 构建配置：Maven 构建不生成 BuildConfig，这里给出代码读取的调试开关
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
