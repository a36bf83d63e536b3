package app.core.base.base

/** The application-wide object that Koin hands to the Wrapper that FourthSection builds. */
class Dependency
