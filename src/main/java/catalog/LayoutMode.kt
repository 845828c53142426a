package catalog

/** How GridContent lays out its entries: several to a row, or one a row. */
enum class LayoutMode { GRID, LIST }
