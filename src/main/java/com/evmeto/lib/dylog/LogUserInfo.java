/*
 * User data the uploader reads: nickname, upload permission and attachment paths.
 */
package com.evmeto.lib.dylog;

import java.util.List;

public interface LogUserInfo {
    String getNickName();


    boolean isAllowUpload();

    List<String> getAttachPath();
}
