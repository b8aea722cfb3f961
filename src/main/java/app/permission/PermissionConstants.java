/*
 * Holds fixed build metadata: a package name string, a debug flag set to false and a build type of
 * "release".
 */
package app.permission;

public final class PermissionConstants {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.baseflow.permissionhandler";

    /**
     * 调试标识
     */
    public static final boolean IS_DEBUG = false;

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

}
