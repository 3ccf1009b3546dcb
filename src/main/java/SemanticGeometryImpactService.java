/** Decides which entities hits treat as geometry. */
final class SemanticGeometryImpactService {
    private SemanticGeometryImpactService() {
    }

    /** A non-projectile that is a solid body, a kinetic body or a geometry reactor. */
    static boolean isInteractableGeometry(SemanticActionEntity entity) {
        return entity.kind != SemanticActionEntity.Kind.PROJECTILE
                && (entity.solidBody || entity.kineticBody || entity.geometryReactor);
    }
}
