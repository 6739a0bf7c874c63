package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;
import app.flow.listener.TextTranslator;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class ServiceClientViewModel extends ViewModel {
    // Title of the screen
    public final String title;

    public final String url;

    public final String header;

    public final MutableLiveData<Event<Integer>> loadState;

    public final MutableLiveData<String> titleText;

    public final MutableLiveData<String> headerText;

    public final MutableLiveData<String> urlText;

    public MutableLiveData<Integer> itemCount;

    public MutableLiveData<String> subtitle;

    // Service proxy created through Retrofit
    public TextTranslator service;

    /**
     * title, header and url are mirrored into LiveData with setValue, so construction must run on
     * the main thread. itemCount starts at 0 and subtitle starts at "".
     */
    public ServiceClientViewModel(String title, String url, String header) {
        loadState = new MutableLiveData<Event<Integer>>();
        titleText = new MutableLiveData<String>();
        headerText = new MutableLiveData<String>();
        this.urlText = new MutableLiveData<String>();
        new MutableLiveData<>();
        itemCount = new MutableLiveData<>();
        this.subtitle = new MutableLiveData<String>();
        this.title = title;
        this.url = url;
        this.header = header;
        titleText.setValue(title);
        headerText.setValue(this.header);
        this.urlText.setValue(url);
        this.itemCount.setValue(0);
        this.subtitle.setValue("");

        // Builds the Retrofit client with a fixed base url and creates the service proxy
        n.a0 platform = n.a0.a;

        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();

        // The client always uses the fixed host. The url argument only feeds urlText.
        n.j0.b("http://localhost", "baseUrl == null");
        j.t.a urlBuilder = new j.t.a();
        urlBuilder.d(null, "http://localhost");
        j.t baseUrl = urlBuilder.a();

        n.j0.b(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // The last path segment must be empty, which means the base URL must end in "/". Otherwise
        // construction throws IllegalArgumentException.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }

        n.k0.a.k_2 converterFactory = new n.k0.a.k_2();
        n.j0.b(converterFactory, "factory == null");
        converterFactories.add(converterFactory);

        j.x client = new j.x();
        Executor callbackExecutor = platform.b();
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(callbackExecutor));
        // Entries are added in a fixed order: n.a first, then the added factory, then the
        // platform's own list.
        List converters = new ArrayList<>(1 + converterFactories.size() + platform.d());
        converters.add(new n.a());
        converters.addAll(converterFactories);
        converters.addAll(platform.c());


        // The lists are wrapped as unmodifiable, so they cannot be changed after this point.
        n.f0 retrofit = new n.f0(client,
                baseUrl,
                Collections.unmodifiableList(converters),
                Collections.unmodifiableList(adapterFactories),
                callbackExecutor, false);

        Class<TextTranslator> cls = TextTranslator.class;
        ClassLoader loader = TextTranslator.class.getClassLoader();
        Class[] interfaces = {TextTranslator.class};

        // TextTranslator must be an interface that extends no other interface. Otherwise the
        // constructor throws IllegalArgumentException.
        if (!TextTranslator.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        else if (cls.getInterfaces().length > 0) {
                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
            }

        else if (retrofit.f) {
            n.a0 platform1 = n.a0.a;
            // Only when retrofit.f is set, each non-static declared method that platform1.f does
            // not match is passed to retrofit.b before the proxy exists.
            for (Method method : cls.getDeclaredMethods()) {
                if (!platform1.f(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);

                }
            }
        }

        // Every call on service goes through the n.e0 handler built from retrofit and cls.
        Object serviceProxy = Proxy.newProxyInstance(loader, interfaces, new n.e0(retrofit, cls));
        this.service = (TextTranslator) serviceProxy;
    }
}
