package b1.mobile.permssion;

/**
 * Enumeration of permission types to be used
 *
 **/
public enum EPermissionType {
    /**
     * not specified
     */
    NotSpecified,

    /**
     * business partner
     */
    PermissionForBP,

    /**
     * adding of business partner
     */
    PermissionForAddingBP,

    /**
     * adding of customer
     */
    PermissionForAddingCustomer,

    /**
     * adding of lead
     */
    PermissionForAddingLead,

    /**
     * customers list
     */
    PermissionForBPCustomers,

    /**
     * vendors list
     */
    PermissionForBPVendors,

    /**
     * leads list
     */
    PermissionForBPLeads,

    /**
     * business partner balance
     */
    PermissionForBPBalance,

    /**
     * activity
     */
    PermissionForActivity,

    /**
     * item
     */
    PermissionForItem,

    /**
     * base price list
     */
    PermissionForPriceList,

    /**
     * price list 1
     */
    PermissionForPriceListGrp1,

    /**
     * price list 2
     */
    PermissionForPriceListGrp2,

    /**
     * price list 3
     */
    PermissionForPriceListGrp3,

    /**
     * price list 4
     */
    PermissionForPriceListGrp4,

    /**
     * special price list
     */
    PermissionForSpecialPriceList,

    /**
     * sales opportunity
     */
    PermissionForSalesOpportunity,

    /**
     * sales order
     */
    PermissionForSalesOrder,

    /**
     * sales quotation
     */
    PermissionForSalesQuotation,

    /**
     * delivery
     */
    PermissionForDelivery,

    /**
     * dashboard
     */
    PermissionForDashboard,

    /**
     * service contract
     */
    PermissionForServiceContract,

    /**
     * customer equipment card
     */
    PermissionForCustomerEquipmentCard,

    /**
     * service call
     */
    PermissionForServiceCall,

    /**
     * service call change status
     */
    PermissionForServiceCallChangeStatus,

    /**
     * change sales employee
     */
    PermissionForChangeSalesEmployee,

    /**
     * update sales employee
     */
    PermissionForSalesEmployeeUpdate,

    /**
     * cancel document
     */
    PermissionForCancelDocument,

    /**
     * dashboard cash flow
     */
    PermissionForDashboardCashFlow,
}
