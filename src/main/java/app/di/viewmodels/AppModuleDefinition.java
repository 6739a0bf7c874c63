package app.di.viewmodels;

import app.activation.AstSdkHandler;
import app.activation.UserRepository;
import app.ui.activation.ResultViewModel;
import app.util.views.ViewHelpers;
import app.viewmodel.ActivatedUserViewModel;
import app.viewmodel.ActivationDataViewModel;
import app.viewmodel.ActivationInputViewModel;
import app.viewmodel.ActivationPinViewModel;
import app.viewmodel.ActivationResultViewModel;
import app.viewmodel.ActivationStateViewModel;
import app.viewmodel.BrandTitleViewModel;
import app.viewmodel.CustomLoginViewModel;
import app.viewmodel.DisplayDataViewModel;
import app.viewmodel.DisplayDataViewModel2;
import app.viewmodel.DisplayTextViewModel;
import app.viewmodel.FlagViewModel;
import app.viewmodel.FlickerViewModel;
import app.viewmodel.ForgotPinViewModel;
import app.viewmodel.LoginPopUpViewModel;
import app.viewmodel.LoginTypeViewModel;
import app.viewmodel.MainViewModel;
import app.viewmodel.MenuViewModel;
import app.viewmodel.OtpDataViewModel;
import app.viewmodel.OtpStateViewModel;
import app.viewmodel.OtpViewModel;
import app.viewmodel.OtpViewModel2;
import app.viewmodel.OtpWithDataViewModel;
import app.viewmodel.ServiceClientViewModel;
import app.viewmodel.SetPinViewModel;
import app.viewmodel.StatusViewModel;
import app.viewmodel.TextInputViewModel;
import app.viewmodel.TitleViewModel;
import app.viewmodel.TransactionDataViewModel;
import app.viewmodel.TransactionHeaderViewModel;
import app.viewmodel.TransactionViewModel;
import app.viewmodel.UserActivationViewModel;
import app.viewmodel.UserAliasViewModel;
import app.viewmodel.UserCredentialViewModel;
import app.viewmodel.UserListViewModel;
import app.viewmodel.UserSettingsViewModel;
import com.selrira.consors.utils.FpUtil;

/**
 * The declaration of the app module, registering its singletons and viewModels.
 */
public final class AppModuleDefinition extends h.t.b.h_2 implements h.t.a.l_2 {
  /**
   * A single shared instance with no fields; AppModules passes it as the module body.
   */
  public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

  public AppModuleDefinition() {
    // The 1 matches k taking one argument, where the factory classes below pass 2 for their
    // two-argument j.
    super(1);
  }

  /**
   * Adds three Singleton entries, then a long run of Factory entries, in this fixed order, to the
   * module passed as arg. Each entry is added only after the one before it succeeded. If
   * m.a.c.l.b.e is null at any check, throw null raises a NullPointerException, and the entries
   * already added stay in the module.
   */
  @Override
  public Object k(Object arg) {
    // arg must be the module being built; any other type fails this cast with a
    // ClassCastException.
    m.a.c.i.a module = (m.a.c.i.a) arg;
    // Rejects a null module, under the name "$this$module", before anything is registered.
    h.t.b.g_2.f(module, "$this$module");
    // Reused for every builder below; each (h.t.a.p) cast requires the assigned builder to
    // implement h.t.a.p, or it throws ClassCastException.
    Object INSTANCE;

    // registers the singleton definition
    INSTANCE = DataRepositoryDef.INSTANCE;
    // This null check repeats before every entry. It reads m.a.c.l.b.e, while the qualifier
    // actually used is m.a.c.l.b.f.
    if (m.a.c.l.b.e == null) {
      // In Java, throw null raises a NullPointerException.
      throw null;
    } else {
      m.a.c.k.b scopeQualifier = m.a.c.l.b.f;
      m.a.c.e.c_2 kind = m.a.c.e.c_2.Singleton;
      h.q.m_2 secondaryTypes = h.q.m_2.a_4;
      // The key is AstSdkHandler.class but the builder is DataRepositoryDef; keep each key paired
      // with its builder as written, since the names do not line up. The third argument is null in
      // every entry, and all entries share the same secondary types.
      m.a.c.e.a definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(AstSdkHandler.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
      m.a.c.g.e_2 factory = new m.a.c.g.e_2<>(definition);
      module.a(factory);
      // b is called only when the module's a flag is true, and always after a.
      if (module.a) {
        module.b(factory);
      }

      // These two checks cannot fail here: module was already checked and used, and factory was
      // just constructed.
      h.t.b.g_2.f(module, "module");
      h.t.b.g_2.f(factory, "factory");
      // FpUtil is the second singleton, built by FpUtilFactory.
      INSTANCE = FpUtilFactory.INSTANCE;
      if (m.a.c.l.b.e == null) {
        throw null;
      } else {
        scopeQualifier = m.a.c.l.b.f;
        kind = m.a.c.e.c_2.Singleton;
        secondaryTypes = h.q.m_2.a_4;
        definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(FpUtil.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
        factory = new m.a.c.g.e_2<>(definition);
        module.a(factory);
        if (module.a) {
          module.b(factory);
        }

        h.t.b.g_2.f(module, "module");
        h.t.b.g_2.f(factory, "factory");
        // UserRepository is the third singleton, built by ContextHolderDef.
        INSTANCE = app.di.viewmodels.ContextHolderDef.INSTANCE;
        if (m.a.c.l.b.e == null) {
          throw null;
        } else {
          scopeQualifier = m.a.c.l.b.f;
          kind = m.a.c.e.c_2.Singleton;
          secondaryTypes = h.q.m_2.a_4;
          definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserRepository.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
          factory = new m.a.c.g.e_2<>(definition);
          module.a(factory);
          if (module.a) {
            module.b(factory);
          }

          h.t.b.g_2.f(module, "module");
          h.t.b.g_2.f(factory, "factory");
          INSTANCE = app.di.viewmodels.ConfigViewModelDef.INSTANCE;
          if (m.a.c.l.b.e == null) {
            throw null;
          } else {
            scopeQualifier = m.a.c.l.b.f;
            // From here on, every entry uses kind Factory instead of Singleton.
            kind = m.a.c.e.c_2.Factory;
            secondaryTypes = h.q.m_2.a_4;
            // MainViewModel is built by ConfigViewModelDef.
            definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(MainViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
            // Factory entries hand the definition to ViewHelpers.bindAdapter rather than repeating
            // the a/b steps used for the singletons; module is passed twice.
            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
            INSTANCE = ActivationViewModelDef.INSTANCE;
            if (m.a.c.l.b.e == null) {
              throw null;
            } else {
              scopeQualifier = m.a.c.l.b.f;
              kind = m.a.c.e.c_2.Factory;
              secondaryTypes = h.q.m_2.a_4;
              // SetPinViewModel is built by ActivationViewModelDef, which is a different class
              // from ActivationViewModelFactory used for UserAliasViewModel further down.
              definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(SetPinViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
              INSTANCE = UserAliasViewModelDef.INSTANCE;
              if (m.a.c.l.b.e == null) {
                throw null;
              } else {
                scopeQualifier = m.a.c.l.b.f;
                kind = m.a.c.e.c_2.Factory;
                secondaryTypes = h.q.m_2.a_4;
                // ActivationPinViewModel is built by UserAliasViewModelDef. UserAliasViewModel
                // itself is registered later, with a different builder.
                definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivationPinViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                INSTANCE = OtpInputViewModelDef.INSTANCE;
                if (m.a.c.l.b.e == null) {
                  throw null;
                } else {
                  scopeQualifier = m.a.c.l.b.f;
                  kind = m.a.c.e.c_2.Factory;
                  secondaryTypes = h.q.m_2.a_4;
                  // UserActivationViewModel is built by OtpInputViewModelDef.
                  definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserActivationViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                  INSTANCE = HelpViewModelDef.INSTANCE;
                  if (m.a.c.l.b.e == null) {
                    throw null;
                  } else {
                    scopeQualifier = m.a.c.l.b.f;
                    kind = m.a.c.e.c_2.Factory;
                    secondaryTypes = h.q.m_2.a_4;
                    // ActivationInputViewModel is built by HelpViewModelDef.
                    definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivationInputViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                    INSTANCE = StaticViewModelDef.INSTANCE;
                    if (m.a.c.l.b.e == null) {
                      throw null;
                    } else {
                      scopeQualifier = m.a.c.l.b.f;
                      kind = m.a.c.e.c_2.Factory;
                      secondaryTypes = h.q.m_2.a_4;
                      // ActivationResultViewModel is built by StaticViewModelDef.
                      definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivationResultViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                      INSTANCE = CountViewModelDef.INSTANCE;
                      if (m.a.c.l.b.e == null) {
                        throw null;
                      } else {
                        scopeQualifier = m.a.c.l.b.f;
                        kind = m.a.c.e.c_2.Factory;
                        secondaryTypes = h.q.m_2.a_4;
                        // ActivatedUserViewModel is built by CountViewModelDef.
                        definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivatedUserViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                        INSTANCE = app.di.viewmodels.LoginViewModelDef.INSTANCE;
                        if (m.a.c.l.b.e == null) {
                          throw null;
                        } else {
                          scopeQualifier = m.a.c.l.b.f;
                          kind = m.a.c.e.c_2.Factory;
                          secondaryTypes = h.q.m_2.a_4;
                          // CustomLoginViewModel is built by LoginViewModelDef.
                          definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(CustomLoginViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                          INSTANCE = app.di.viewmodels.LoginDetailViewModelDef.INSTANCE;
                          if (m.a.c.l.b.e == null) {
                            throw null;
                          } else {
                            scopeQualifier = m.a.c.l.b.f;
                            kind = m.a.c.e.c_2.Factory;
                            secondaryTypes = h.q.m_2.a_4;
                            // LoginTypeViewModel is built by LoginDetailViewModelDef.
                            definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(LoginTypeViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                            INSTANCE = app.di.viewmodels.ForgotPinViewModelDef.INSTANCE;
                            if (m.a.c.l.b.e == null) {
                              throw null;
                            } else {
                              scopeQualifier = m.a.c.l.b.f;
                              kind = m.a.c.e.c_2.Factory;
                              secondaryTypes = h.q.m_2.a_4;
                              // ForgotPinViewModel is built by ForgotPinViewModelDef, one of the
                              // few entries whose builder name matches its key.
                              definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ForgotPinViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                              INSTANCE = app.di.viewmodels.MenuViewModelDef.INSTANCE;
                              if (m.a.c.l.b.e == null) {
                                throw null;
                              } else {
                                scopeQualifier = m.a.c.l.b.f;
                                kind = m.a.c.e.c_2.Factory;
                                secondaryTypes = h.q.m_2.a_4;
                                // MenuViewModel is built by MenuViewModelDef.
                                definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(MenuViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                INSTANCE = app.di.viewmodels.BackButtonStateViewModelDef.INSTANCE;
                                if (m.a.c.l.b.e == null) {
                                  throw null;
                                } else {
                                  scopeQualifier = m.a.c.l.b.f;
                                  kind = m.a.c.e.c_2.Factory;
                                  secondaryTypes = h.q.m_2.a_4;
                                  // FlagViewModel is built by BackButtonStateViewModelDef;
                                  // BackButtonViewModelDef is a separate builder, used for
                                  // StatusViewModel.
                                  definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(FlagViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                  INSTANCE = app.di.viewmodels.DisplayViewModelDef.INSTANCE;
                                  if (m.a.c.l.b.e == null) {
                                    throw null;
                                  } else {
                                    scopeQualifier = m.a.c.l.b.f;
                                    kind = m.a.c.e.c_2.Factory;
                                    secondaryTypes = h.q.m_2.a_4;
                                    // DisplayDataViewModel is built by DisplayViewModelDef, while
                                    // DisplayDataViewModelDef builds DisplayDataViewModel2 in the
                                    // next entry; do not swap them by name.
                                    definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(DisplayDataViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                    INSTANCE = app.di.viewmodels.DisplayDataViewModelDef.INSTANCE;
                                    if (m.a.c.l.b.e == null) {
                                      throw null;
                                    } else {
                                      scopeQualifier = m.a.c.l.b.f;
                                      kind = m.a.c.e.c_2.Factory;
                                      secondaryTypes = h.q.m_2.a_4;
                                      definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(DisplayDataViewModel2.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                      INSTANCE = app.di.viewmodels.DisplayTextViewModelDef.INSTANCE;
                                      if (m.a.c.l.b.e == null) {
                                        throw null;
                                      } else {
                                        scopeQualifier = m.a.c.l.b.f;
                                        kind = m.a.c.e.c_2.Factory;
                                        secondaryTypes = h.q.m_2.a_4;
                                        // TransactionViewModel is built by
                                        // DisplayTextViewModelDef. DisplayTextViewModel itself
                                        // comes from MessageViewModelDef two entries later.
                                        definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(TransactionViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                        INSTANCE = app.di.viewmodels.TitleViewModelDef.INSTANCE;
                                        if (m.a.c.l.b.e == null) {
                                          throw null;
                                        } else {
                                          scopeQualifier = m.a.c.l.b.f;
                                          kind = m.a.c.e.c_2.Factory;
                                          secondaryTypes = h.q.m_2.a_4;
                                          // TransactionHeaderViewModel is built by
                                          // TitleViewModelDef. TitleViewModel itself is built by
                                          // AboutViewModelDef further down.
                                          definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(TransactionHeaderViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                          INSTANCE = app.di.viewmodels.MessageViewModelDef.INSTANCE;
                                          if (m.a.c.l.b.e == null) {
                                            throw null;
                                          } else {
                                            scopeQualifier = m.a.c.l.b.f;
                                            kind = m.a.c.e.c_2.Factory;
                                            secondaryTypes = h.q.m_2.a_4;
                                            // DisplayTextViewModel is built by
                                            // MessageViewModelDef.
                                            definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(DisplayTextViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                            INSTANCE = app.di.viewmodels.OtpTextViewModelDef.INSTANCE;
                                            if (m.a.c.l.b.e == null) {
                                              throw null;
                                            } else {
                                              scopeQualifier = m.a.c.l.b.f;
                                              kind = m.a.c.e.c_2.Factory;
                                              secondaryTypes = h.q.m_2.a_4;
                                              // TransactionDataViewModel is built by
                                              // OtpTextViewModelDef.
                                              definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(TransactionDataViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                              INSTANCE = app.di.viewmodels.BiometricViewModelDef.INSTANCE;
                                              if (m.a.c.l.b.e == null) {
                                                throw null;
                                              } else {
                                                scopeQualifier = m.a.c.l.b.f;
                                                kind = m.a.c.e.c_2.Factory;
                                                secondaryTypes = h.q.m_2.a_4;
                                                // UserCredentialViewModel is built by
                                                // BiometricViewModelDef.
                                                definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserCredentialViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                INSTANCE = SessionViewModelFactory.INSTANCE;
                                                if (m.a.c.l.b.e == null) {
                                                  throw null;
                                                } else {
                                                  scopeQualifier = m.a.c.l.b.f;
                                                  kind = m.a.c.e.c_2.Factory;
                                                  secondaryTypes = h.q.m_2.a_4;
                                                  // BrandTitleViewModel is built by
                                                  // SessionViewModelFactory, which ignores the
                                                  // parameters it is given.
                                                  definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(BrandTitleViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                  INSTANCE = OtpViewModelFactory.INSTANCE;
                                                  if (m.a.c.l.b.e == null) {
                                                    throw null;
                                                  } else {
                                                    scopeQualifier = m.a.c.l.b.f;
                                                    kind = m.a.c.e.c_2.Factory;
                                                    secondaryTypes = h.q.m_2.a_4;
                                                    // OtpStateViewModel is built by OtpViewModelFactory.
                                                    // Callers must supply four parameters, in the order
                                                    // and of the types that factory reads.
                                                    definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(OtpStateViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                    INSTANCE = ChallengeViewModelFactory.INSTANCE;
                                                    if (m.a.c.l.b.e == null) {
                                                      throw null;
                                                    } else {
                                                      scopeQualifier = m.a.c.l.b.f;
                                                      kind = m.a.c.e.c_2.Factory;
                                                      secondaryTypes = h.q.m_2.a_4;
                                                      // UserListViewModel is built by
                                                      // ChallengeViewModelFactory.
                                                      definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserListViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                      INSTANCE = OnlineStatusViewModelFactory.INSTANCE;
                                                      if (m.a.c.l.b.e == null) {
                                                        throw null;
                                                      } else {
                                                        scopeQualifier = m.a.c.l.b.f;
                                                        kind = m.a.c.e.c_2.Factory;
                                                        secondaryTypes = h.q.m_2.a_4;
                                                        // ActivationDataViewModel is built by
                                                        // OnlineStatusViewModelFactory.
                                                        definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivationDataViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                        INSTANCE = OtpViewModelFactory2.INSTANCE;
                                                        if (m.a.c.l.b.e == null) {
                                                          throw null;
                                                        } else {
                                                          scopeQualifier = m.a.c.l.b.f;
                                                          kind = m.a.c.e.c_2.Factory;
                                                          secondaryTypes = h.q.m_2.a_4;
                                                          // FlickerViewModel is built by OtpViewModelFactory2,
                                                          // not by OtpViewModelFactory.
                                                          definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(FlickerViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                          INSTANCE = OtpDataViewModelFactory.INSTANCE;
                                                          if (m.a.c.l.b.e == null) {
                                                            throw null;
                                                          } else {
                                                            scopeQualifier = m.a.c.l.b.f;
                                                            kind = m.a.c.e.c_2.Factory;
                                                            secondaryTypes = h.q.m_2.a_4;
                                                            // OtpWithDataViewModel is built by
                                                            // OtpDataViewModelFactory.
                                                            definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(OtpWithDataViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                            INSTANCE = OtpNonceViewModelFactory.INSTANCE;
                                                            if (m.a.c.l.b.e == null) {
                                                              throw null;
                                                            } else {
                                                              scopeQualifier = m.a.c.l.b.f;
                                                              kind = m.a.c.e.c_2.Factory;
                                                              secondaryTypes = h.q.m_2.a_4;
                                                              // OtpViewModel is built by OtpNonceViewModelFactory.
                                                              definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(OtpViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                              INSTANCE = OtpReferrerViewModelFactory.INSTANCE;
                                                              if (m.a.c.l.b.e == null) {
                                                                throw null;
                                                              } else {
                                                                scopeQualifier = m.a.c.l.b.f;
                                                                kind = m.a.c.e.c_2.Factory;
                                                                secondaryTypes = h.q.m_2.a_4;
                                                                // OtpDataViewModel is built by
                                                                // OtpReferrerViewModelFactory, not by
                                                                // OtpDataViewModelFactory.
                                                                definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(OtpDataViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                INSTANCE = OtpSessionViewModelFactory.INSTANCE;
                                                                if (m.a.c.l.b.e == null) {
                                                                  throw null;
                                                                } else {
                                                                  scopeQualifier = m.a.c.l.b.f;
                                                                  kind = m.a.c.e.c_2.Factory;
                                                                  secondaryTypes = h.q.m_2.a_4;
                                                                  // OtpViewModel2 is built by
                                                                  // OtpSessionViewModelFactory.
                                                                  definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(OtpViewModel2.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                  INSTANCE = UserIdViewModelFactory.INSTANCE;
                                                                  if (m.a.c.l.b.e == null) {
                                                                    throw null;
                                                                  } else {
                                                                    scopeQualifier = m.a.c.l.b.f;
                                                                    kind = m.a.c.e.c_2.Factory;
                                                                    secondaryTypes = h.q.m_2.a_4;
                                                                    // UserSettingsViewModel is built by
                                                                    // UserIdViewModelFactory.
                                                                    definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserSettingsViewModel.class), null, (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                    INSTANCE = ActivationViewModelFactory.INSTANCE;
                                                                    if (m.a.c.l.b.e == null) {
                                                                      throw null;
                                                                    } else {
                                                                      scopeQualifier = m.a.c.l.b.f;
                                                                      kind = m.a.c.e.c_2.Factory;
                                                                      secondaryTypes = h.q.m_2.a_4;
                                                                      // UserAliasViewModel is built by
                                                                      // ActivationViewModelFactory.
                                                                      definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(UserAliasViewModel.class), null,
                                                                              (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                      INSTANCE = app.di.viewmodels.AboutViewModelDef.INSTANCE;
                                                                      if (m.a.c.l.b.e == null) {
                                                                        throw null;
                                                                      } else {
                                                                        scopeQualifier = m.a.c.l.b.f;
                                                                        kind = m.a.c.e.c_2.Factory;
                                                                        secondaryTypes = h.q.m_2.a_4;
                                                                        // TitleViewModel is built by AboutViewModelDef.
                                                                        definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(TitleViewModel.class), null,
                                                                                (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                        INSTANCE = app.di.viewmodels.OtpViewModelDef.INSTANCE;
                                                                        if (m.a.c.l.b.e == null) {
                                                                          throw null;
                                                                        } else {
                                                                          scopeQualifier = m.a.c.l.b.f;
                                                                          kind = m.a.c.e.c_2.Factory;
                                                                          secondaryTypes = h.q.m_2.a_4;
                                                                          // LoginPopUpViewModel is built by OtpViewModelDef,
                                                                          // which is a different class from
                                                                          // OtpViewModelFactory.
                                                                          definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(LoginPopUpViewModel.class), null,
                                                                                  (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                          INSTANCE = app.di.viewmodels.InfoViewModelDef.INSTANCE;
                                                                          if (m.a.c.l.b.e == null) {
                                                                            throw null;
                                                                          } else {
                                                                            scopeQualifier = m.a.c.l.b.f;
                                                                            kind = m.a.c.e.c_2.Factory;
                                                                            secondaryTypes = h.q.m_2.a_4;
                                                                            // ServiceClientViewModel is built by
                                                                            // InfoViewModelDef.
                                                                            definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ServiceClientViewModel.class), null,
                                                                                    (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                            INSTANCE = app.di.viewmodels.EmptyViewModelDef.INSTANCE;
                                                                            if (m.a.c.l.b.e == null) {
                                                                              throw null;
                                                                            } else {
                                                                              scopeQualifier = m.a.c.l.b.f;
                                                                              kind = m.a.c.e.c_2.Factory;
                                                                              secondaryTypes = h.q.m_2.a_4;
                                                                              // ActivationStateViewModel is built by
                                                                              // EmptyViewModelDef.
                                                                              definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ActivationStateViewModel.class), null,
                                                                                      (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                              INSTANCE = IdleViewModelDef.INSTANCE;
                                                                              if (m.a.c.l.b.e == null) {
                                                                                throw null;
                                                                              } else {
                                                                                scopeQualifier = m.a.c.l.b.f;
                                                                                kind = m.a.c.e.c_2.Factory;
                                                                                secondaryTypes = h.q.m_2.a_4;
                                                                                // TextInputViewModel is built by IdleViewModelDef.
                                                                                definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(TextInputViewModel.class), null,
                                                                                        (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                INSTANCE = BackButtonViewModelDef.INSTANCE;
                                                                                if (m.a.c.l.b.e == null) {
                                                                                  throw null;
                                                                                } else {
                                                                                  scopeQualifier = m.a.c.l.b.f;
                                                                                  kind = m.a.c.e.c_2.Factory;
                                                                                  secondaryTypes = h.q.m_2.a_4;
                                                                                  // StatusViewModel is built by
                                                                                  // BackButtonViewModelDef.
                                                                                  definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(StatusViewModel.class), null,
                                                                                          (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                  INSTANCE = SplashViewModelDef.INSTANCE;
                                                                                  if (m.a.c.l.b.e == null) {
                                                                                    throw null;
                                                                                  } else {
                                                                                    scopeQualifier = m.a.c.l.b.f;
                                                                                    kind = m.a.c.e.c_2.Factory;
                                                                                    secondaryTypes = h.q.m_2.a_4;
                                                                                    // ResultViewModel comes from app.ui.activation, the
                                                                                    // only key outside app.viewmodel, and is built by
                                                                                    // SplashViewModelDef.
                                                                                    definition = new m.a.c.e.a<>(scopeQualifier, h.t.b.p.a(ResultViewModel.class), null,
                                                                                            (h.t.a.p) INSTANCE, kind, secondaryTypes);
                                                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                    // Reached only after every entry above has been
                                                                                    // added without an exception.
                                                                                    return h.o_2.a;
                                                                                  }
                                                                                }
                                                                              }
                                                                            }
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
}
