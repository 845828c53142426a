/*
 * Interface whose only member is a constant referring to the ProviderHolder instance.
 */
package provider;

public interface Provider {
    ProviderHolder HOLDER = ProviderHolder.INSTANCE;
}
