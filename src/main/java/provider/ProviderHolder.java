/*
 * Holds the single ProviderHolder instance and a DefaultProvider created when the class is
 * initialized.
 */
package provider;

public final class ProviderHolder {
    public static final ProviderHolder INSTANCE = new ProviderHolder();
    public static final DefaultProvider DEFAULT_PROVIDER = new DefaultProvider();
}
