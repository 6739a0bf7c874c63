package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.information.AstInformation;

/**
 * The one client information of the process, as getInformation returns it.
 */
public enum ClientInformationHolder implements AstInformation {
    INSTANCE;

    public final ClientInfo clientInformation = new ClientInfo();

    @Override
    public ClientInfo getClientInformation() {
        return clientInformation;
    }
}
