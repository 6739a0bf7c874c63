/*
 * Gives the headers twice, as a list and as a name-to-value map, and gives an internal error
 * number next to the HTTP code.
 */
package com.selrira.midapp.ast.api.astchannel;

import java.util.List;
import java.util.Map;

/**
 * Result of AstChannel.transfer.
 */
public interface AstResponse {
    byte[] getReceivedData();
    List<String> getReceivedHeader();
    AstTransferStatus getStatus();
    Map<String, String> getReceivedHeaderMap();
    int getHttpCode();
    int getInternalError();
}
