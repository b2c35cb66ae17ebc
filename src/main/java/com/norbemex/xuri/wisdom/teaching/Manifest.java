package com.norbemex.xuri.wisdom.teaching;

/**
 * 权限定义类
 */
public final class Manifest {
    /**
     * 权限定义
     */
    public final static class permission {
        /**
         * 个推权限
         */
        public static final String teaching = "getui.permission.GetuiService.com.norbemex.wisdom.teaching";
    }
}
