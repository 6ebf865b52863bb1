/*
 * Pairs an edit-type code with a Result object in public fields that callers set directly.
 */
package com.ralsarex.mobile72.qh.data;

public class EditFamiliarityNumResult extends BaseData {

    private static final long serialVersionUID = -8231097946043180199L;
 
    public int edittype; 
    
    public Result result;
  
    
}
