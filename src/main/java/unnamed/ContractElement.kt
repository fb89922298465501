package unnamed

/** Marker of the contract DSL elements (ExperimentalContractScope). */
interface ContractElement
