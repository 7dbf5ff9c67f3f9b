/*
 * Holds one custom permission name as a string constant.
 */
package com.seltezo.jingubang.dk;

public final class Manifest {
    public static final class permission {
        public static final String dk="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.seltezo.jingubang.dk";
    }
}
