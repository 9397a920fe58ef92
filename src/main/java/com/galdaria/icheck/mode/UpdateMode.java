/*
 * Update-check response holding the server's version string and the package download path.
 */
package com.galdaria.icheck.mode;

public class UpdateMode  extends  BaseMode {

    public String ver;
    public String app_path;
}
