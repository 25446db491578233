package de.zenvevex.helloworld.watchmyshape;

/**
 * Thrown when a health value can't be worked out from the given data.
 */
public class CalculationException extends Exception {
}
