package com.xl.permission;

import java.util.List;

/** A runtime permission request, built by AndPermission.with. */
public interface Request {
    Request permission(String... permissions);

    /** One flag a permission, in the same order: "0" marks one the game can do without. */
    Request permissionOption(String[] options);

    Request rationale(Rationale rationale);

    /** true: the rationale is shown before the first system prompt too. */
    Request setFirstShowRotionale(boolean first);

    Request onGranted(Action<List<String>> granted);

    Request onDenied(Action<List<String>> denied);

    void start();
}
