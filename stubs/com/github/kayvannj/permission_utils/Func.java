// Stand-in for kayvannj PermissionUtils (com.github.kayvannj:PermissionUtils, served by no registry): the callback run on grant or denial.
package com.github.kayvannj.permission_utils;

public abstract class Func {
    protected abstract void call();
}
