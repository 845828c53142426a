package app.di

/**
 * Hands the repositories the parts of the object graph they reach only when first used, such as the
 * profile store and sync, built after them.
 */
interface ServiceProvider {
    val dataModule: AppModule
}
