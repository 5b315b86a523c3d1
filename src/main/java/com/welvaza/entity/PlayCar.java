/*
 * Declares an empty class with no fields or methods.
 */
package com.welvaza.entity;

public class PlayCar {
}
