package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;
import app.flow.listener.TextTranslator;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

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
        // The client always uses the fixed host. The url argument only feeds urlText.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost")
                .addConverterFactory(ScalarsConverterFactory.create()).build();

        // Every call on service goes through the handler built from retrofit and cls.
        this.service = retrofit.create(TextTranslator.class);
    }
}
