/*
 * Holds one Dependency and nothing else.
 */
package com.tellara.vvdrere.caridentify

import app.core.base.base.Dependency

class Wrapper(val dependency: Dependency)
