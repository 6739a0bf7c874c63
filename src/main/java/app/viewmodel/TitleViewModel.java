/*
 * Takes a required title and copies it into titleData once, at construction; later changes to the
 * title field are not pushed to titleData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import app.event.Event;

public final class TitleViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorId = new MutableLiveData<>();
  public String title;
  public final MutableLiveData<String> titleData;

  public TitleViewModel(String title) {
    super();
    Intrinsics.checkNotNullParameter(title, "title");
    this.title = title;
    this.titleData = new MutableLiveData<>();
    this.titleData.setValue(this.title);
  }
}
