package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstDeviceType;

/**
 * Update functions that registerUpdate returns.
 */
public interface AstUpdate {
    void doStartUpdate(AstDeviceType device);
    void doOpenInfoUrl(AstDeviceType device);
}
