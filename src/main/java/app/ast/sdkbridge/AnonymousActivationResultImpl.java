/*
 * Holds the outcome of an anonymous activation and reports it. Each setter that records a status
 * also derives a matching error and calls the listener's isFinished with this object, so the
 * listener sees the result as soon as one of them runs. setUserName builds a RevertExecutor from
 * the stored config, sdk and context. revertActivation runs that executor only after
 * setActivated(true), so setUserName must come before marking the result activated.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.AstMacroError;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;

import anonymous.activation.AnonymousActivationError;
import anonymous.activation.RevertExecutor;

public class AnonymousActivationResultImpl implements AnonymousActivationResult
{
    public AstMacroError error;

    public AnonymousActivationStatus status;

    public String userName;

    public RevertExecutor revertAction;

    public final AstMacroSdk.OnResultListener<AnonymousActivationResult> resultListener;

    public final AnonymousActivationConfig config;

    public final AstSdk sdk;

    public final LoggingSdkListener context;

    public boolean activated = false;

    public AnonymousActivationResultImpl(AstMacroSdk.OnResultListener<AnonymousActivationResult> resultListener,
                                         AnonymousActivationConfig config,
                                         AstSdk sdk,
                                         LoggingSdkListener context)
    {
        this.resultListener = resultListener;
        this.config = config;
        this.sdk = sdk;
        this.context = context;
    }

    /**
     * Replaces any earlier status with INTERNAL_ERROR. The two codes go only into the error, and
     * the listener is notified at once.
     */
    public void setError(int majorCode, int minorCode)
    {
        this.status = AnonymousActivationStatus.INTERNAL_ERROR;
        this.error = AnonymousActivationError.internalError(majorCode, minorCode);

        this.resultListener.isFinished(this);
    }

    /**
     * The error is derived from the status alone, so no major or minor codes are attached.
     */
    public void setStatus(AnonymousActivationStatus status)
    {
        this.status = status;
        this.error = AnonymousActivationError.forStatus(status);

        this.resultListener.isFinished(this);
    }

    public void setStatusWithError(AnonymousActivationStatus status, int majorCode, int minorCode)
    {
        this.status = status;
        this.error = AnonymousActivationError.create(status, majorCode, minorCode);

        this.resultListener.isFinished(this);
    }

    public void setUserName(String userName)
    {
        // Each call builds a fresh executor, so after two calls a revert acts for the latest user
        // name only.
        this.revertAction = new RevertExecutor(this.config, userName, this.sdk, this.context);
        this.userName = userName;
    }

    @Override
    public AstMacroError getError()
    {
        return this.error;
    }

    @Override
    public AnonymousActivationStatus getStatus()
    {
        return this.status;
    }

    @Override
    public String getUserName()
    {
        return this.userName;
    }

    @Override
    public boolean isSuccess()
    {
        // Only OK counts as success, so a status that was never set (null) gives false.
        return this.status == AnonymousActivationStatus.OK;
    }

    @Override
    public AstStatus revertActivation()
    {
        // Unless setActivated(true) was called, this returns OK and does nothing; otherwise the
        // executor created in setUserName does the revert.
        return activated ? this.revertAction.execute() : AstStatus.OK;
    }

    public void setActivated(boolean activated)
    {
        this.activated = activated;
    }

    @Override
    public String toString()
    {
        return super.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        // super.equals here is Object identity, since the class extends nothing, so only the same
        // instance gets past this; the user name check runs afterwards.
        if (!(o instanceof AnonymousActivationResultImpl))
        {
            return false;
        }
        else if (!super.equals(o) || !(o instanceof AnonymousActivationResultImpl))
        {
            return false;
        }


        // When userName is null, the earlier checks alone decide the result.
        if (userName != null) return userName.equals(((AnonymousActivationResultImpl) o).userName);
        return true;
    }
}
