/*
 * Builds the app's Koin dependency module: one shared instance receives the Module under
 * construction and adds forty definitions, each pairing the class a caller asks for with the
 * builder object that produces it. The first three are singletons, wrapped and indexed directly on
 * the module, and the remaining thirty-seven are factory-kind entries handed to
 * ViewHelpers.bindAdapter. Every definition lives in the root scope with no name qualifier and no
 * secondary types, so it is found by its exact class alone. Each builder and each class appears
 * exactly once, and this method only stores builders without calling any of them.
 */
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
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

/**
 * The declaration of the app module, registering its singletons and viewModels.
 */
public final class AppModuleDefinition extends Lambda<Unit> implements Function1<Module, Unit> {
  /**
   * The instance AppModules hands to Koin's module builder. Apart from this field the class holds
   * no state, so what invoke does depends only on the Module passed in and the registries it
   * reads.
   */
  public static final AppModuleDefinition INSTANCE = new AppModuleDefinition();

  public AppModuleDefinition() {
    // The 1 matches invoke taking one argument, where the builder classes below pass 2 for their
    // two-argument invoke.
    super(1);
  }

  /**
   * Adds three Singleton entries, then a long run of Factory entries, in this fixed order, to the
   * module passed as arg. Each entry is added only after the one before it succeeded. If
   * ScopeRegistry.Companion is null at any check, throw null raises a NullPointerException, and the entries
   * already added stay in the module.
   */
  @Override
  public Unit invoke(Module arg) {
    // Every definition below goes into this one Module, which is checked once here and never
    // reassigned afterwards.
    Module module = (Module) arg;
    // A null arg throws a NullPointerException naming $this$module before any definition is added,
    // so a null input leaves nothing registered.
    Intrinsics.checkNotNullParameter(module, "$this$module");
    // Reused for every builder below; each (Function2) cast requires the assigned builder to
    // implement Function2, or it throws ClassCastException.
    Object INSTANCE;

    // registers the singleton definition
    INSTANCE = DataRepositoryDef.INSTANCE;
    // This null check repeats before every entry. It reads ScopeRegistry.Companion, while the qualifier
    // actually used is its root scope qualifier.
    if (ScopeRegistry.Companion == null) {
      // As the first check, a failure here happens before anything is indexed, unlike every later
      // check, which leaves the earlier definitions behind.
      throw null;
    } else {
      // The root scope qualifier puts this definition, like all forty, in the container's root
      // scope, so callers resolve it without opening a named scope first.
      StringQualifier scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
      // Singleton kind: once created, the same AstSdkHandler object is returned to every later
      // request in the same Koin container.
      Kind kind = Kind.Singleton;
      // With no secondary types, AstSdkHandler can be resolved only as AstSdkHandler itself, not
      // through a supertype or interface it may implement.
      List secondaryTypes = CollectionsKt.emptyList();
      // The arguments, in order, are the scope, the Kotlin class that serves as the lookup key, a
      // null name qualifier so the entry is unnamed, the builder, its kind and the secondary
      // types. DataRepositoryDef's builder is only stored here, not called. It runs when
      // AstSdkHandler is first requested, and nothing at this point checks that its result really
      // is an AstSdkHandler. A mismatch would show up only at the first lookup.
      BeanDefinition definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(AstSdkHandler.class), null, (Function2) INSTANCE, kind, secondaryTypes);
      // The wrapper, not the kind field, is what keeps a single object: SingleInstanceFactory
      // caches the first instance it creates and hands it back on every later request.
      SingleInstanceFactory factory = new SingleInstanceFactory<>(definition);
      // Indexing files the wrapper under a key made from the primary class, the null qualifier and
      // the root scope qualifier. Without this step no lookup could find the entry, even though
      // the definition exists.
      module.indexPrimaryType(factory);
      // prepareForCreationAtStart is called only when the module is created at start, and always after indexPrimaryType.
      if (module.get_createdAtStart()) {
        // AppModules builds its module with false as the created-at-start flag, so on that path
        // this call is skipped and each singleton is created lazily on its first request.
        module.prepareForCreationAtStart(factory);
      }

      // Both checks always pass: module was checked at the top and is never reassigned, and
      // factory was just created with new. The same two names are the last arguments to every
      // bindAdapter call below.
      Intrinsics.checkNotNullParameter(module, "module");
      Intrinsics.checkNotNullParameter(factory, "factory");
      // FpUtilFactory's builder is assigned before its check, so if that check fails,
      // AstSdkHandler stays indexed and FpUtil is never added.
      INSTANCE = FpUtilFactory.INSTANCE;
      if (ScopeRegistry.Companion == null) {
        throw null;
      } else {
        // Read afresh for the second singleton; it is Koin's root qualifier again, so both
        // singletons sit in the same scope.
        scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        kind = Kind.Singleton;
        secondaryTypes = CollectionsKt.emptyList();
        // FpUtil, the only key imported from outside the app packages, is the second singleton; a
        // container builds it at most once, through FpUtilFactory's builder.
        definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(FpUtil.class), null, (Function2) INSTANCE, kind, secondaryTypes);
        // Each singleton gets its own SingleInstanceFactory, so each wrapper caches only its own
        // definition's instance and the three singletons never share a cached object.
        factory = new SingleInstanceFactory<>(definition);
        module.indexPrimaryType(factory);
        if (module.get_createdAtStart()) {
          module.prepareForCreationAtStart(factory);
        }

        Intrinsics.checkNotNullParameter(module, "module");
        Intrinsics.checkNotNullParameter(factory, "factory");
        // ContextHolderDef is written with its full package name, which is this file's own
        // package, so it is the same class that the short form used for DataRepositoryDef's
        // neighbours would name.
        INSTANCE = app.di.viewmodels.ContextHolderDef.INSTANCE;
        if (ScopeRegistry.Companion == null) {
          throw null;
        } else {
          scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
          kind = Kind.Singleton;
          secondaryTypes = CollectionsKt.emptyList();
          // UserRepository, built by ContextHolderDef's builder, is the last singleton. Its key
          // shares the root qualifier and the null name with the two before it, so the three keys
          // differ by class alone.
          definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserRepository.class), null, (Function2) INSTANCE, kind, secondaryTypes);
          factory = new SingleInstanceFactory<>(definition);
          module.indexPrimaryType(factory);
          if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(factory);
          }

          // These two checks close the singleton section; the factory blocks below drop them and
          // pass the same names into bindAdapter instead.
          Intrinsics.checkNotNullParameter(module, "module");
          Intrinsics.checkNotNullParameter(factory, "factory");
          INSTANCE = app.di.viewmodels.ConfigViewModelDef.INSTANCE;
          if (ScopeRegistry.Companion == null) {
            throw null;
          } else {
            // The qualifier is read again in every block rather than kept from the first one, so
            // each block stands alone and can be moved or removed together with its enclosing
            // check.
            scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
            // Kind.Factory is Koin's kind for a new instance on each request. For these entries
            // the registration itself is left to ViewHelpers.bindAdapter, so that call, not this
            // field alone, fixes how instances are kept.
            kind = Kind.Factory;
            secondaryTypes = CollectionsKt.emptyList();
            // MainViewModel is tied to ConfigViewModelDef's builder by this call alone; changing
            // either argument without the other changes what a lookup for MainViewModel returns.
            definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(MainViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
            // Factory entries hand the definition to ViewHelpers.bindAdapter rather than repeating
            // the two steps used for the singletons; module is passed twice.
            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
            // Each factory block repeats five steps: assign the builder, check the companion, read
            // the root qualifier, build the definition and call bindAdapter. A new entry needs all
            // five, placed after the last bindAdapter call and before the return, with both the
            // builder and the class changed. Leaving the builder as it was would make a second
            // class resolve through the previous entry's builder.
            INSTANCE = ActivationViewModelDef.INSTANCE;
            if (ScopeRegistry.Companion == null) {
              throw null;
            } else {
              scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
              kind = Kind.Factory;
              secondaryTypes = CollectionsKt.emptyList();
              definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(SetPinViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
              // bindAdapter always gets the definition built on the line before, never a stored
              // one, so each factory registration uses a definition created for it alone.
              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
              INSTANCE = UserAliasViewModelDef.INSTANCE;
              if (ScopeRegistry.Companion == null) {
                // Failing here leaves five definitions indexed: the three singletons plus
                // MainViewModel and SetPinViewModel.
                throw null;
              } else {
                scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                kind = Kind.Factory;
                secondaryTypes = CollectionsKt.emptyList();
                // No two entries compete for a key: each of the forty classes appears once as a
                // lookup key in this method, and each builder appears once as a definition. Adding
                // a second entry for one of these classes would give it the same class, null
                // qualifier and root scope as the first.
                definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivationPinViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                INSTANCE = OtpInputViewModelDef.INSTANCE;
                if (ScopeRegistry.Companion == null) {
                  throw null;
                } else {
                  scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                  kind = Kind.Factory;
                  secondaryTypes = CollectionsKt.emptyList();
                  // Factory definitions share the root scope with the singletons above, so a
                  // builder such as OtpInputViewModelDef's can resolve AstSdkHandler, FpUtil or
                  // UserRepository from the Scope it receives and get the shared objects.
                  definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserActivationViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                  INSTANCE = HelpViewModelDef.INSTANCE;
                  if (ScopeRegistry.Companion == null) {
                    throw null;
                  } else {
                    scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                    kind = Kind.Factory;
                    secondaryTypes = CollectionsKt.emptyList();
                    // A builder receives the requesting Scope and that request's ParametersHolder.
                    // Values passed at lookup reach it only through that holder, as
                    // OtpViewModelFactory shows below for OtpStateViewModel, and this definition
                    // itself fixes none of them.
                    definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivationInputViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                    // StaticViewModelDef's builder is bound to ActivationResultViewModel just
                    // below; no other builder in this module produces that class.
                    INSTANCE = StaticViewModelDef.INSTANCE;
                    if (ScopeRegistry.Companion == null) {
                      throw null;
                    } else {
                      scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                      kind = Kind.Factory;
                      secondaryTypes = CollectionsKt.emptyList();
                      // Each block builds its own empty list with CollectionsKt.emptyList(), so no
                      // definition in this method ever gets a non-empty list of secondary types.
                      definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivationResultViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                      INSTANCE = CountViewModelDef.INSTANCE;
                      if (ScopeRegistry.Companion == null) {
                        throw null;
                      } else {
                        scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                        kind = Kind.Factory;
                        secondaryTypes = CollectionsKt.emptyList();
                        // The definition constructor only stores the builder, and this method
                        // itself never calls CountViewModelDef's invoke. Any exception inside that
                        // builder belongs to the later lookup of ActivatedUserViewModel, not to
                        // these lines.
                        definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivatedUserViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                        INSTANCE = app.di.viewmodels.LoginViewModelDef.INSTANCE;
                        if (ScopeRegistry.Companion == null) {
                          throw null;
                        } else {
                          scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                          // In the singleton blocks the kind and the SingleInstanceFactory wrapper
                          // were set side by side. Moving a block from one section to the other
                          // needs both its kind and its registration step changed, since neither
                          // follows from the other.
                          kind = Kind.Factory;
                          secondaryTypes = CollectionsKt.emptyList();
                          definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(CustomLoginViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                          INSTANCE = app.di.viewmodels.LoginDetailViewModelDef.INSTANCE;
                          if (ScopeRegistry.Companion == null) {
                            throw null;
                          } else {
                            scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                            kind = Kind.Factory;
                            secondaryTypes = CollectionsKt.emptyList();
                            // The order of entries has no effect on lookups, since every key is
                            // distinct. It only decides which classes are already indexed when a
                            // check fails partway.
                            definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(LoginTypeViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                            INSTANCE = app.di.viewmodels.ForgotPinViewModelDef.INSTANCE;
                            if (ScopeRegistry.Companion == null) {
                              throw null;
                            } else {
                              scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                              kind = Kind.Factory;
                              secondaryTypes = CollectionsKt.emptyList();
                              // ForgotPinViewModel is built by ForgotPinViewModelDef's builder. No
                              // factory entry needs another to be registered first, because this
                              // method runs none of the builders.
                              definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ForgotPinViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                              INSTANCE = app.di.viewmodels.MenuViewModelDef.INSTANCE;
                              if (ScopeRegistry.Companion == null) {
                                throw null;
                              } else {
                                scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                kind = Kind.Factory;
                                secondaryTypes = CollectionsKt.emptyList();
                                // MenuViewModel is the eleventh factory and the fourteenth
                                // definition overall. Its key, like every factory key, combines
                                // the class, a null qualifier and the root scope qualifier.
                                definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(MenuViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                INSTANCE = app.di.viewmodels.BackButtonStateViewModelDef.INSTANCE;
                                if (ScopeRegistry.Companion == null) {
                                  throw null;
                                } else {
                                  scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                  kind = Kind.Factory;
                                  secondaryTypes = CollectionsKt.emptyList();
                                  definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(FlagViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                  INSTANCE = app.di.viewmodels.DisplayViewModelDef.INSTANCE;
                                  if (ScopeRegistry.Companion == null) {
                                    throw null;
                                  } else {
                                    scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                    kind = Kind.Factory;
                                    secondaryTypes = CollectionsKt.emptyList();
                                    // DisplayDataViewModel is built by DisplayViewModelDef's
                                    // builder; DisplayDataViewModelDef's builder belongs to the
                                    // next entry, DisplayDataViewModel2.
                                    definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(DisplayDataViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                    INSTANCE = app.di.viewmodels.DisplayDataViewModelDef.INSTANCE;
                                    if (ScopeRegistry.Companion == null) {
                                      throw null;
                                    } else {
                                      scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                      kind = Kind.Factory;
                                      secondaryTypes = CollectionsKt.emptyList();
                                      // DisplayDataViewModel and DisplayDataViewModel2 are
                                      // separate classes and so separate keys with separate
                                      // builders; a request for one never yields the other.
                                      definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(DisplayDataViewModel2.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                      INSTANCE = app.di.viewmodels.DisplayTextViewModelDef.INSTANCE;
                                      if (ScopeRegistry.Companion == null) {
                                        throw null;
                                      } else {
                                        scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                        kind = Kind.Factory;
                                        secondaryTypes = CollectionsKt.emptyList();
                                        // TransactionViewModel is produced by
                                        // DisplayTextViewModelDef's builder, while the
                                        // DisplayTextViewModel key two entries below is produced
                                        // by MessageViewModelDef's. Lookups follow these calls.
                                        definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(TransactionViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                        INSTANCE = app.di.viewmodels.TitleViewModelDef.INSTANCE;
                                        if (ScopeRegistry.Companion == null) {
                                          throw null;
                                        } else {
                                          scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                          kind = Kind.Factory;
                                          secondaryTypes = CollectionsKt.emptyList();
                                          // TransactionHeaderViewModel comes from
                                          // TitleViewModelDef's builder, and TitleViewModel itself
                                          // is registered much later with AboutViewModelDef's;
                                          // editing one of these entries leaves the other
                                          // untouched.
                                          definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(TransactionHeaderViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                          INSTANCE = app.di.viewmodels.MessageViewModelDef.INSTANCE;
                                          if (ScopeRegistry.Companion == null) {
                                            throw null;
                                          } else {
                                            scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                            kind = Kind.Factory;
                                            secondaryTypes = CollectionsKt.emptyList();
                                            definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(DisplayTextViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                            INSTANCE = app.di.viewmodels.OtpTextViewModelDef.INSTANCE;
                                            if (ScopeRegistry.Companion == null) {
                                              throw null;
                                            } else {
                                              scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                              kind = Kind.Factory;
                                              secondaryTypes = CollectionsKt.emptyList();
                                              // TransactionDataViewModel is paired with
                                              // OtpTextViewModelDef's builder, and that builder
                                              // serves no other class here.
                                              definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(TransactionDataViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                              INSTANCE = app.di.viewmodels.BiometricViewModelDef.INSTANCE;
                                              if (ScopeRegistry.Companion == null) {
                                                throw null;
                                              } else {
                                                scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                kind = Kind.Factory;
                                                secondaryTypes = CollectionsKt.emptyList();
                                                // UserCredentialViewModel comes from
                                                // BiometricViewModelDef's builder and is the
                                                // nineteenth factory, so a failure at the next check
                                                // would leave twenty-two definitions in the module.
                                                definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserCredentialViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                INSTANCE = SessionViewModelFactory.INSTANCE;
                                                if (ScopeRegistry.Companion == null) {
                                                  throw null;
                                                } else {
                                                  scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                  kind = Kind.Factory;
                                                  secondaryTypes = CollectionsKt.emptyList();
                                                  // Resolving BrandTitleViewModel runs
                                                  // SessionViewModelFactory.invoke with the request's
                                                  // scope and parameters. It checks both for null and
                                                  // then returns new BrandTitleViewModel() without
                                                  // reading either, so any lookup parameters are
                                                  // ignored and each run of the builder makes a new
                                                  // object.
                                                  definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(BrandTitleViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                  INSTANCE = OtpViewModelFactory.INSTANCE;
                                                  if (ScopeRegistry.Companion == null) {
                                                    throw null;
                                                  } else {
                                                    scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                    kind = Kind.Factory;
                                                    secondaryTypes = CollectionsKt.emptyList();
                                                    // OtpViewModelFactory reads four lookup parameters
                                                    // by position: a String at 0, an Integer at 1 and
                                                    // Booleans at 2 and 3. A request with ("x", 4, true,
                                                    // false) yields new OtpStateViewModel("x", 4, true,
                                                    // false). A request missing index 1, 2 or 3 fails
                                                    // when elementAt is called during resolution, not
                                                    // here.
                                                    definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(OtpStateViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                    INSTANCE = ChallengeViewModelFactory.INSTANCE;
                                                    if (ScopeRegistry.Companion == null) {
                                                      throw null;
                                                    } else {
                                                      scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                      kind = Kind.Factory;
                                                      secondaryTypes = CollectionsKt.emptyList();
                                                      // UserListViewModel is built by
                                                      // ChallengeViewModelFactory's builder, and any
                                                      // parameters it needs must come from the caller at
                                                      // lookup.
                                                      definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserListViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                      INSTANCE = OnlineStatusViewModelFactory.INSTANCE;
                                                      if (ScopeRegistry.Companion == null) {
                                                        throw null;
                                                      } else {
                                                        scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                        kind = Kind.Factory;
                                                        secondaryTypes = CollectionsKt.emptyList();
                                                        // OnlineStatusViewModelFactory's builder is paired
                                                        // with ActivationDataViewModel here and with no
                                                        // other class in this method.
                                                        definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivationDataViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                        INSTANCE = OtpViewModelFactory2.INSTANCE;
                                                        if (ScopeRegistry.Companion == null) {
                                                          throw null;
                                                        } else {
                                                          scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                          kind = Kind.Factory;
                                                          secondaryTypes = CollectionsKt.emptyList();
                                                          // FlickerViewModel uses OtpViewModelFactory2's
                                                          // builder, a separate class from
                                                          // OtpViewModelFactory, which serves
                                                          // OtpStateViewModel above.
                                                          definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(FlickerViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                          INSTANCE = OtpDataViewModelFactory.INSTANCE;
                                                          if (ScopeRegistry.Companion == null) {
                                                            throw null;
                                                          } else {
                                                            scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                            kind = Kind.Factory;
                                                            secondaryTypes = CollectionsKt.emptyList();
                                                            // OtpWithDataViewModel is built by
                                                            // OtpDataViewModelFactory's builder, while the
                                                            // OtpDataViewModel key two entries on uses
                                                            // OtpReferrerViewModelFactory's; the similar names
                                                            // do not link them.
                                                            definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(OtpWithDataViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                            INSTANCE = OtpNonceViewModelFactory.INSTANCE;
                                                            if (ScopeRegistry.Companion == null) {
                                                              throw null;
                                                            } else {
                                                              scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                              kind = Kind.Factory;
                                                              secondaryTypes = CollectionsKt.emptyList();
                                                              // OtpStateViewModel, OtpWithDataViewModel,
                                                              // OtpViewModel, OtpDataViewModel and OtpViewModel2
                                                              // are five separate keys with five builders. With no
                                                              // secondary types declared, asking for one never
                                                              // returns another, even if one of these classes
                                                              // extends another.
                                                              definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(OtpViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                              INSTANCE = OtpReferrerViewModelFactory.INSTANCE;
                                                              if (ScopeRegistry.Companion == null) {
                                                                throw null;
                                                              } else {
                                                                scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                kind = Kind.Factory;
                                                                secondaryTypes = CollectionsKt.emptyList();
                                                                definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(OtpDataViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                INSTANCE = OtpSessionViewModelFactory.INSTANCE;
                                                                if (ScopeRegistry.Companion == null) {
                                                                  throw null;
                                                                } else {
                                                                  scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                  kind = Kind.Factory;
                                                                  secondaryTypes = CollectionsKt.emptyList();
                                                                  definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(OtpViewModel2.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                  INSTANCE = UserIdViewModelFactory.INSTANCE;
                                                                  if (ScopeRegistry.Companion == null) {
                                                                    throw null;
                                                                  } else {
                                                                    scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                    kind = Kind.Factory;
                                                                    secondaryTypes = CollectionsKt.emptyList();
                                                                    // UserSettingsViewModel uses
                                                                    // UserIdViewModelFactory's builder. Like every entry
                                                                    // here it is keyed without a name, so a second
                                                                    // definition for this class would need a non-null
                                                                    // qualifier to get a key of its own.
                                                                    definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserSettingsViewModel.class), null, (Function2) INSTANCE, kind, secondaryTypes);
                                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                    INSTANCE = ActivationViewModelFactory.INSTANCE;
                                                                    if (ScopeRegistry.Companion == null) {
                                                                      throw null;
                                                                    } else {
                                                                      scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                      kind = Kind.Factory;
                                                                      secondaryTypes = CollectionsKt.emptyList();
                                                                      // From here on the definition call wraps onto two
                                                                      // lines only for width; it takes the same six
                                                                      // arguments in the same order as every block above.
                                                                      definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(UserAliasViewModel.class), null,
                                                                              (Function2) INSTANCE, kind, secondaryTypes);
                                                                      ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                      INSTANCE = app.di.viewmodels.AboutViewModelDef.INSTANCE;
                                                                      if (ScopeRegistry.Companion == null) {
                                                                        // Failing here leaves thirty-three definitions
                                                                        // indexed: the three singletons and the thirty
                                                                        // factories through UserAliasViewModel.
                                                                        throw null;
                                                                      } else {
                                                                        scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                        kind = Kind.Factory;
                                                                        secondaryTypes = CollectionsKt.emptyList();
                                                                        // TitleViewModel comes from AboutViewModelDef's
                                                                        // builder, the thirty-first factory entry.
                                                                        definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(TitleViewModel.class), null,
                                                                                (Function2) INSTANCE, kind, secondaryTypes);
                                                                        ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                        INSTANCE = app.di.viewmodels.OtpViewModelDef.INSTANCE;
                                                                        if (ScopeRegistry.Companion == null) {
                                                                          throw null;
                                                                        } else {
                                                                          scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                          kind = Kind.Factory;
                                                                          secondaryTypes = CollectionsKt.emptyList();
                                                                          // LoginPopUpViewModel is built by OtpViewModelDef's
                                                                          // builder, a different class from
                                                                          // OtpViewModelFactory and OtpViewModelFactory2.
                                                                          definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(LoginPopUpViewModel.class), null,
                                                                                  (Function2) INSTANCE, kind, secondaryTypes);
                                                                          ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                          INSTANCE = app.di.viewmodels.InfoViewModelDef.INSTANCE;
                                                                          if (ScopeRegistry.Companion == null) {
                                                                            throw null;
                                                                          } else {
                                                                            scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                            kind = Kind.Factory;
                                                                            secondaryTypes = CollectionsKt.emptyList();
                                                                            // ServiceClientViewModel uses InfoViewModelDef's
                                                                            // builder, paired with no other class.
                                                                            definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ServiceClientViewModel.class), null,
                                                                                    (Function2) INSTANCE, kind, secondaryTypes);
                                                                            ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                            INSTANCE = app.di.viewmodels.EmptyViewModelDef.INSTANCE;
                                                                            if (ScopeRegistry.Companion == null) {
                                                                              throw null;
                                                                            } else {
                                                                              scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                              kind = Kind.Factory;
                                                                              secondaryTypes = CollectionsKt.emptyList();
                                                                              // ActivationStateViewModel is paired with
                                                                              // EmptyViewModelDef's builder; as with the others,
                                                                              // only this call shows which class a builder is
                                                                              // expected to produce.
                                                                              definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ActivationStateViewModel.class), null,
                                                                                      (Function2) INSTANCE, kind, secondaryTypes);
                                                                              ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                              INSTANCE = IdleViewModelDef.INSTANCE;
                                                                              if (ScopeRegistry.Companion == null) {
                                                                                throw null;
                                                                              } else {
                                                                                scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                                kind = Kind.Factory;
                                                                                secondaryTypes = CollectionsKt.emptyList();
                                                                                // TextInputViewModel is the thirty-fifth factory,
                                                                                // built by IdleViewModelDef's builder.
                                                                                definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(TextInputViewModel.class), null,
                                                                                        (Function2) INSTANCE, kind, secondaryTypes);
                                                                                ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                INSTANCE = BackButtonViewModelDef.INSTANCE;
                                                                                if (ScopeRegistry.Companion == null) {
                                                                                  throw null;
                                                                                } else {
                                                                                  scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                                  kind = Kind.Factory;
                                                                                  secondaryTypes = CollectionsKt.emptyList();
                                                                                  // StatusViewModel comes from
                                                                                  // BackButtonViewModelDef's builder, while
                                                                                  // BackButtonStateViewModelDef's builder serves
                                                                                  // FlagViewModel earlier; the two are separate
                                                                                  // entries.
                                                                                  definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(StatusViewModel.class), null,
                                                                                          (Function2) INSTANCE, kind, secondaryTypes);
                                                                                  ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                  INSTANCE = SplashViewModelDef.INSTANCE;
                                                                                  if (ScopeRegistry.Companion == null) {
                                                                                    throw null;
                                                                                  } else {
                                                                                    scopeQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                                                                                    kind = Kind.Factory;
                                                                                    secondaryTypes = CollectionsKt.emptyList();
                                                                                    // ResultViewModel is the only key imported from
                                                                                    // app.ui.activation rather than app.viewmodel. Koin
                                                                                    // keys by the class itself, so the import decides
                                                                                    // which ResultViewModel this entry registers.
                                                                                    definition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(ResultViewModel.class), null,
                                                                                            (Function2) INSTANCE, kind, secondaryTypes);
                                                                                    ViewHelpers.bindAdapter(definition, module, module, "module", "factory");
                                                                                    // Reached only after all forty definitions are
                                                                                    // added. Unit.INSTANCE is the value a Kotlin
                                                                                    // function returning Unit hands back, and it carries
                                                                                    // no result.
                                                                                    return Unit.INSTANCE;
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
