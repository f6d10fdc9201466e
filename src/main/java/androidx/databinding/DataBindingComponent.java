package androidx.databinding;

/**
 * The data-binding compiler normally generates this interface in the app. No binding adapter in
 * this project is an instance method, so it declares no getters.
 */
public interface DataBindingComponent {
}
