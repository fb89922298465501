package unnamed

/** The version that VersionInfo hands out: the stdlib's [KotlinVersion]. */
typealias Version = KotlinVersion
