/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velneria.partywork.bean;

public class GetBranchDataObj {
}
