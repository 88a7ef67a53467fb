/*
 * Holds string constants for Django settings keys, fully qualified Python classes and functions,
 * keyword and attribute names, and standard project file names. Values are either short
 * identifiers, like setting or argument names, or dotted paths to Django classes and functions.
 * Nothing is computed; the class only gathers the names in one place so other code can refer to
 * them.
 */
package com.jetbrains.django;

import org.jetbrains.annotations.NonNls;

public class DjangoNames {
    /**
     * Private constructor keeps the class from being instantiated; all members are static.
     */
    private DjangoNames() {
    }

    /**
     * Short name of the URL include helper, paired with its qualified path below; both are marked
     * deprecated.
     */
    @Deprecated
    @NonNls
    public static final String FUNC_NAME_INCLUDE = "include";
    @Deprecated
    @NonNls
    public static final String FUNC_FQN_INCLUDE = "django.conf.urls.include";
    /**
     * Method and function names looked up on class-based views, fields and shortcuts.
     */
    public static final String FUNC_AS_VIEW = "as_view";
    public static final String FUNC_GET_CONTEXT_DATA = "get_context_data";
    @NonNls
    public static final String FUNC_TO_PYTHON = "to_python";
    @NonNls
    public static final String GET_OBJECT_OR_404 = "get_object_or_404";


    /**
     * Module-level variable that a Django URL configuration defines with its route list.
     */
    @NonNls
    public static final String URLPATTERNS = "urlpatterns";
    @NonNls
    public static final String LAZY_SETTINGS_CLASS = "django.conf.LazySettings";

    /**
     * Top-level names assigned in a project's settings module.
     */
    public static final String TEMPLATE_DIRS_SETTING = "TEMPLATE_DIRS";
    public static final String MEDIA_ROOT_SETTING = "MEDIA_ROOT";
    public static final String MEDIA_URL = "MEDIA_URL";
    public static final String STATIC_ROOT_SETTING = "STATIC_ROOT";
    public static final String STATIC_URL = "STATIC_URL";
    public static final String TEMPLATE_LOADERS_SETTING = "TEMPLATE_LOADERS";
    public static final String MIDDLEWARE_CLASSES_SETTING = "MIDDLEWARE_CLASSES";
    public static final String AUTHENTICATION_BACKENDS_SETTING = "AUTHENTICATION_BACKENDS";
    public static final String INSTALLED_APPS_SETTING = "INSTALLED_APPS";
    public static final String TEMPLATE_CONTEXT_PROCESSORS_SETTING = "TEMPLATE_CONTEXT_PROCESSORS";
    public static final String FILE_UPLOAD_HANDLERS_SETTING = "FILE_UPLOAD_HANDLERS";
    public static final String STATICFILES_FINDERS_SETTING = "STATICFILES_FINDERS";
    /**
     * DATABASES maps aliases to dicts; ENGINE and the NAME through PASSWORD keys below are keys
     * inside each such dict.
     */
    public static final String DATABASES_SETTING = "DATABASES";
    public static final String DATABASE_ENGINE_SETTING = "ENGINE";
    /**
     * Flat top-level engine setting from older Django settings, as opposed to the per-database
     * ENGINE key.
     */
    public static final String DATABASE_ENGINE_SETTING_11 = "DATABASE_ENGINE";
    @NonNls
    public static final String DATABASE_NAME_SETTING = "NAME";
    @NonNls
    public static final String DATABASE_HOST_SETTING = "HOST";
    @NonNls
    public static final String DATABASE_PORT_SETTING = "PORT";
    @NonNls
    public static final String DATABASE_USER_SETTING = "USER";
    @NonNls
    public static final String DATABASE_PASSWORD_SETTING = "PASSWORD";
    public static final String STATICFILES_DIRS_SETTING = "STATICFILES_DIRS";
    public static final String TEST_RUNNER_SETTING = "TEST_RUNNER";

    /**
     * Base view class and template-response mixins of Django's generic class-based views.
     */
    public static final String VIEW_CLASS = "django.views.generic.base.View";
    public static final String TEMPLATE_RESPONSE_MIXIN = "django.views.generic.base.TemplateResponseMixin";
    public static final String MULTIPLE_OBJECTS_TEMPLATE_RESPONSE_MIXIN = "django.views.generic.list.MultipleObjectTemplateResponseMixin";
    public static final String SINGLE_OBJECTS_TEMPLATE_RESPONSE_MIXIN = "django.views.generic.detail.SingleObjectTemplateResponseMixin";

    /**
     * Function-style app-directories template loader; the two Loader class names below are the
     * class-based form.
     */
    @NonNls
    public static final String APP_DIRS_LOADER_FUNC = "django.template.loaders.app_directories.load_template_source";

    @NonNls
    public static final String APP_DIRS_LOADER_CLASS = "django.template.loaders.app_directories.Loader";
    @NonNls
    public static final String FILE_SYSTEM_DIRECTORIES_LOADER_CLASS = "django.template.loaders.filesystem.Loader";

    /**
     * Relation field classes by their full paths under django.db.models.fields.related.
     */
    @NonNls
    public static final String FOREIGN_KEY_LONG = "django.db.models.fields.related.ForeignKey";
    @NonNls
    public static final String ONE_TO_ONE_FIELD_LONG = "django.db.models.fields.related.OneToOneField";
    @NonNls
    public static final String MANY_TO_MANY_FIELD_LONG = "django.db.models.fields.related.ManyToManyField";

    /**
     * File and image field classes, followed by FieldFile and ImageFieldFile, the value types that
     * a model instance's attribute for such a field holds.
     */
    @NonNls
    public static final String FILE_FIELD = "django.db.models.fields.files.FileField";
    @NonNls
    public static final String IMAGE_FIELD = "django.db.models.fields.files.ImageField";
    @NonNls
    public static final String FIELD_FILE = "django.db.models.fields.files.FieldFile";
    @NonNls
    public static final String IMAGE_FIELD_FILE = "django.db.models.fields.files.ImageFieldFile";

    public static final String MODEL_CLASS = "django.db.models.base.Model";
    public static final String MODEL_BASE_CLASS = "django.db.models.base.ModelBase";
    public static final String MANAGER_CLASS = "django.db.models.manager.Manager";
    public static final String QUERYSET_CLASS = "django.db.models.query.QuerySet";
    public static final String FIELD_CLASS = "django.db.models.fields.Field";

    /**
     * Short class name, unlike QUERYSET_CLASS, which is the fully qualified path.
     */
    public static final String QUERYSET = "QuerySet";

    /**
     * Attribute names a generic view reads to pick its template.
     */
    public static final String TEMPLATE_NAME = "template_name";
    public static final String TEMPLATE_NAME_SUFFIX = "template_name_suffix";

    public static final String PREFIX = "prefix";

    /**
     * Names of template-rendering callables: two short function names and the full path of
     * django.shortcuts.render.
     */
    public static final String DIRECT_METHOD = "direct_to_template";
    public static final String RENDER_METHOD = "render_to_response";
    public static final String DJANGO_SHORTCUTS_RENDER = "django.shortcuts.render";
    public static final String TEMPLATE="template";
    public static final String CONTEXT_OBJECT_NAME="context_object_name";

    public static final String TEMPLATE_UPPERCASE="TEMPLATE";

    public static final String TEMPLATE_RESPONSE = "TemplateResponse";
    public static final String SIMPLE_TEMPLATE_RESPONSE = "SimpleTemplateResponse";
    /**
     * Two qualified paths for the url() helper, at the older defaults module and at
     * django.conf.urls, both deprecated.
     */
    @Deprecated
    public static final String DJANGO_URL = "django.conf.urls.defaults.url";
    @Deprecated
    public static final String DJANGO_URL2 = "django.conf.urls.url";

    public static final String DJANGO_INCLUSION_TAG = "django.template.base.inclusion_tag";
    public static final String EXTRA_CONTEXT = "extra_context";
    public static final String RELATED_NAME = "related_name";
    public static final String ROOT_URLCONF_SETTING = "ROOT_URLCONF";
    public static final String OBJECTS_FIELD = "objects";
    /**
     * Relative locations of Django's bin directory inside an interpreter's library tree; the
     * second adds the Lib prefix used by Windows installs.
     */
    private static final String sitePackagesDjangoBin = "site-packages/django/bin";
    private static final String libSitePackagesDjangoBin = "Lib/site-packages/django/bin";

    /**
     * File and directory names of a standard Django project or app layout.
     */
    public static final String URLS_FILE = "urls.py";
    public static final String VIEWS_FILE = "views.py";
    public static final String MODELS_FILE = "models.py";
    public static final String MODELS_DIR = "models";
    public static final String MANAGE_FILE = "manage.py";
    public static final String SETTINGS_FILE = "settings.py";
    /**
     * Environment variable Django reads to find the settings module.
     */
    public static final String SETTINGS_MODULE = "DJANGO_SETTINGS_MODULE";
    public static final String MANAGE_MODULE = "PYCHARM_DJANGO_MANAGE_MODULE";

    public static final String META = "Meta";

    /**
     * The request class at its current module path and at the older django.http path.
     */
    public static final String DJANGO_HTTP_REQUEST = "django.http.request.HttpRequest";
    public static final String DJANGO_HTTP_REQUEST_OLD = "django.http.HttpRequest";
    @NonNls
    public static final String QUERYDICT_CLASS = "django.http.request.QueryDict";

    public static final String VIEWS = "views";

    /**
     * Middleware and model classes of Django's auth and session apps.
     */
    public static final String AUTH_MIDDLEWARE = "django.contrib.auth.middleware.AuthenticationMiddleware";
    public static final String AUTH_USER = "django.contrib.auth.models.User";
    public static final String SESSION_MIDDLEWARE = "django.contrib.sessions.middleware.SessionMiddleware";
    public static final String SESSION_BASE = "django.contrib.sessions.backends.base.SessionBase";

    public static final String WSGI_REQUEST = "django.core.handlers.wsgi.WSGIRequest";
    /**
     * Test runner class paths that a TEST_RUNNER setting may name.
     */
    public static final String DJANGO_NOSE_RUNNER = "django_nose.NoseTestSuiteRunner";
    public static final String TEST_SUITE_RUNNER = "django.test.simple.DjangoTestSuiteRunner";
    public static final String DISCOVER_RUNNER = "discover_runner.DiscoverRunner";

    /**
     * Paginator and the Page objects it returns.
     */
    public static final String  DJANGO_PAGINATOR = "django.core.paginator.Paginator";
    public static final String  DJANGO_PAGE = "django.core.paginator.Page";
}
