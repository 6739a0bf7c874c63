/*
 * Update callbacks, named after AstUpdate's doStartUpdate and doOpenInfoUrl;
 * AbstractActivationTask forwards all three to an UpdateListenerProxy when one is set.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

/**
 * Callbacks of an update run.
 */
public interface AstUpdateListener {
    void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus updateStatus);
    void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus updateStatus);
    void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus astStatus, String s, String s1, AstUpdateType updateType, int i);
}
