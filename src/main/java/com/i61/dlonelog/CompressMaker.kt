/*
 * DSL marker that keeps nested builder lambdas from implicitly reaching outer receivers.
 */
package com.i61.dlonelog

@DslMarker
annotation class CompressMaker
