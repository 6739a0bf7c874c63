/*
 * A coroutine body run when the SDK resumes. If the repository holds at least one user, it picks a
 * login purpose from the ordinal of the handler's current flow, ends the transaction, posts a
 * custom login screen for that purpose and hides the progress indicator. With no users, or with an
 * ordinal other than 21 to 24, it does nothing and just returns Unit.
 */
package app.activation;

import app.model.fragment.custom.CustomLoginFragmentModel;

import app.screen.LoginPurpose;

import java.util.HashMap;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.selrira.consors.datasource.AstSdkHandler$resumeSdk$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class ResumeSdkContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AstSdkHandler handler;

    public ResumeSdkContinuation(AstSdkHandler astSdkHandler, Continuation<? super ResumeSdkContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ResumeSdkContinuation(handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> continuation) {
        return new ResumeSdkContinuation(handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A zero user count skips the whole switch, so no screen is posted and the progress state
        // is left as it was.
        if (handler.repository.getUserCount() != 0) {
            // The cases match on the enum's ordinal, so reordering the flow enum's constants
            // changes which purpose each flow gets. For example, ordinal 23 posts
            // LOGIN_FOR_WEB_TO_APP_WITH_DATA and ordinal 24 posts the WITHOUT_DATA form.
            switch (handler.currentFlow.ordinal()) {
                case 21:
                    // Every case keeps this order: emit the transaction end, post the login screen
                    // with a false flag and an empty map, then turn progress off.
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA, false, new HashMap<>()));
                    handler.showProgress(false);
                    break;
                case 22:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA, false, new HashMap<>()));
                    handler.showProgress(false);
                    break;
                case 23:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA, false, new HashMap<>()));
                    handler.showProgress(false);
                    break;
                case 24:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA, false, new HashMap<>()));
                    handler.showProgress(false);
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
